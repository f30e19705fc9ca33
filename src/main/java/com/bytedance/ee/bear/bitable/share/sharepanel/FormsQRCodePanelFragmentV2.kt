package com.bytedance.ee.bear.bitable.share.sharepanel

/** The second QR code panel: the first one with a subtitle under the title. */
class FormsQRCodePanelFragmentV2 : FormsQRCodePanelFragment() {
    companion object {
        @JvmStatic
        fun newInstance(docName: String?, bannerURL: String?, subTitle: String?, link: String, token: String?, desc: String?): FormsQRCodePanelFragmentV2 =
            FormsQRCodePanelFragmentV2().apply { arguments = arguments(docName, bannerURL, subTitle, link, token, desc) }
    }
}
