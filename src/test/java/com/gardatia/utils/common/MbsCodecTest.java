package com.gardatia.utils.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MBS request codec (over the uudes stand-in) and the EC helpers beside it. */
@RunWith(RobolectricTestRunner.class)
public class MbsCodecTest {
    @Test
    public void requestStringAndSm2RoundTrip() {
        assertEquals("7|Android||tk", GardaTiaMbsUtil.getUUHData(new String[]{"7", "Android", "", "tk"}));
        assertEquals("{\"a\":1}", GardaTiaMbsUtil.decodeMbsData(GardaTiaMbsUtil.encodeMbsData("{\"a\":1}", "k", "iv"), "k", "iv"));
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(
                new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        String pub = Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false));
        String priv = ((ECPrivateKeyParameters) pair.getPrivate()).getD().toString(16);
        String secret = GardaTiaMbsUtil.smEncrypt("body".getBytes(StandardCharsets.UTF_8), pub);
        assertNotEquals("", secret);
        assertEquals("body", GardaTiaMbsUtil.smDecrypt(secret, priv));
        assertEquals("", GardaTiaMbsUtil.smDecrypt(secret, "1"));
    }

    @Test
    public void fieldsPointsAndOids() {
        assertSame(FiniteFields.getFiniteField(BigInteger.valueOf(2)), FiniteFields.getFiniteField(BigInteger.valueOf(2)));
        assertEquals(FiniteFields.getFiniteField(BigInteger.valueOf(7)), FiniteFields.getFiniteField(BigInteger.valueOf(7)));
        byte[] encoded = new PointEncoder(new FieldElement(BigInteger.valueOf(255), 163)).encode().getBytes();
        assertEquals(21, encoded.length);
        assertEquals((byte) 0xff, encoded[20]);
        assertArrayEquals(new byte[]{1, 2}, new FixedBytesConverter().toFixedLength(BigInteger.valueOf(0x010102), 2));
        assertEquals("1.2.840.10045.4.1", EcOids.ecdsaSignatureOid.getId());
        ECPoint p = new ECPoint(BigInteger.ONE, BigInteger.TEN);
        Curve curve = new Curve() {
            public boolean isValid() {
                return true;
            }

            public CurveField getField() {
                return point -> new ECPoint(point.getX().negate(), point.getY());
            }
        };
        ECPoint endo = EndoUtil.applyEndomorphism(curve, p);
        assertEquals(BigInteger.ONE.negate(), endo.getX());
        assertSame(endo, EndoUtil.applyEndomorphism(curve, p));
    }
}
