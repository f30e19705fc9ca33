// Stand-in for the FIDO SDK's USB transport (com.bytedance.fido_sdk), which no registry serves.
package com.bytedance.fido_sdk.transports.usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface

/** A CTAP2 error status from a security key, such as 0x31 (PIN invalid). */
class CTAPException(val code: Byte) : Exception("CTAP error 0x%02x".format(code))

object FidoUsbDevices {
    /** The device's HID interface, the one FIDO keys speak CTAP over; null for other devices. */
    @JvmStatic
    fun findFidoInterface(device: UsbDevice): UsbInterface? =
        (0 until device.interfaceCount).map { device.getInterface(it) }.firstOrNull { it.interfaceClass == UsbConstants.USB_CLASS_HID }
}
