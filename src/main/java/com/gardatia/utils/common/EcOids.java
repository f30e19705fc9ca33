/*
 * Holds ObjectIdentifier constants grouped into arcs. A root is built from a dotted string, and
 * each child is built by calling a on a parent declared above it, passing a dotted suffix. As
 * interface fields they are implicitly public static final. They are all initialized together, in
 * textual order, the first time any one of them is read, so a parent must stay above every child
 * that uses it. Three further roots are built directly from dotted strings and have their own
 * children.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

/**
 * OID 常量类
 * 创建OID常量
 */
public interface EcOids
{
    /**
     * Built through registerRoot so that Covode.recordClassIndex runs during the interface's
     * initialization, before any other constant here is created.
     */
    ObjectIdentifier ansiX962Root = registerRoot();

    static ObjectIdentifier registerRoot()
    {
        Covode.recordClassIndex(192709);
        return new ObjectIdentifier("1.2.840.10045");
    }


    /**
     * Every constant down to ecdsaWithSha384 and every curve constant depends on ansiX962Root; if
     * registerRoot threw, the interface would fail to initialize and none of its constants could
     * be read.
     */
    ObjectIdentifier fieldTypeArc = ansiX962Root.a("1");
    ObjectIdentifier primeFieldType = fieldTypeArc.a("1");
    ObjectIdentifier characteristic2FieldType = fieldTypeArc.a("2");
    ObjectIdentifier c2pnb163v1 = characteristic2FieldType.a("3.1");
    ObjectIdentifier c2pnb163v2 = characteristic2FieldType.a("3.2");
    ObjectIdentifier c2pnb163v3 = characteristic2FieldType.a("3.3");

    ObjectIdentifier signatureArc = ansiX962Root.a("4");
    ObjectIdentifier ecdsaSignatureOid = signatureArc.a("1");

    ObjectIdentifier publicKeyTypeArc = ansiX962Root.a("2");
    ObjectIdentifier ecPublicKeyOid = publicKeyTypeArc.a("1");

    /**
     * ecdsaSignatures hangs under signatureArc with argument "3"; the three SHA-2 constants below
     * are its children, while ecdsaWithSha1 is not.
     */
    ObjectIdentifier ecdsaSignatures = signatureArc.a("3");
    /**
     * Built from the same parent, signatureArc, and the same argument "1" as ecdsaSignatureOid
     * above.
     */
    ObjectIdentifier ecdsaWithSha1 = signatureArc.a("1");
    ObjectIdentifier ecdsaWithSha224 = ecdsaSignatures.a("1");
    ObjectIdentifier ecdsaWithSha256 = ecdsaSignatures.a("2");
    ObjectIdentifier ecdsaWithSha384 = ecdsaSignatures.a("3");

    ObjectIdentifier curveArc = ansiX962Root.a("3");
    ObjectIdentifier c2CurveArc = curveArc.a("0");
    ObjectIdentifier c2Curve1 = c2CurveArc.a("1");
    ObjectIdentifier c2Curve2 = c2CurveArc.a("2");
    ObjectIdentifier c2Curve3 = c2CurveArc.a("3");
    ObjectIdentifier c2Curve4 = c2CurveArc.a("4");
    ObjectIdentifier c2Curve5 = c2CurveArc.a("5");
    ObjectIdentifier c2Curve6 = c2CurveArc.a("6");
    ObjectIdentifier c2Curve7 = c2CurveArc.a("7");
    ObjectIdentifier c2Curve8 = c2CurveArc.a("8");
    ObjectIdentifier c2Curve9 = c2CurveArc.a("9");
    ObjectIdentifier c2Curve10 = c2CurveArc.a("10");
    ObjectIdentifier c2Curve11 = c2CurveArc.a("11");
    ObjectIdentifier c2Curve12 = c2CurveArc.a("12");
    ObjectIdentifier c2Curve13 = c2CurveArc.a("13");
    ObjectIdentifier c2Curve14 = c2CurveArc.a("14");
    ObjectIdentifier c2Curve15 = c2CurveArc.a("15");
    ObjectIdentifier c2Curve16 = c2CurveArc.a("16");
    ObjectIdentifier c2Curve17 = c2CurveArc.a("17");
    ObjectIdentifier c2Curve18 = c2CurveArc.a("18");
    ObjectIdentifier c2Curve19 = c2CurveArc.a("19");
    ObjectIdentifier c2Curve20 = c2CurveArc.a("20");

    /**
     * primeCurveArc and c2CurveArc are siblings under curveArc, created with arguments "1" and
     * "0".
     */
    ObjectIdentifier primeCurveArc = curveArc.a("1");
    ObjectIdentifier prime192v1 = primeCurveArc.a("1");
    ObjectIdentifier prime192v2 = primeCurveArc.a("2");
    ObjectIdentifier prime192v3 = primeCurveArc.a("3");
    ObjectIdentifier prime239v1 = primeCurveArc.a("4");
    ObjectIdentifier prime239v2 = primeCurveArc.a("5");
    ObjectIdentifier prime239v3 = primeCurveArc.a("6");
    ObjectIdentifier prime256v1 = primeCurveArc.a("7");

    /**
     * The DSA constants are built from full dotted strings and do not depend on ansiX962Root.
     */
    ObjectIdentifier dsaOid = new ObjectIdentifier("1.2.840.10040.4.1");
    ObjectIdentifier dsaWithSha1 = new ObjectIdentifier("1.2.840.10040.4.3");

    /**
     * x963Arc is a separate root, and the dhSinglePass and mqvSinglePass constants are its
     * children.
     */
    ObjectIdentifier x963Arc = new ObjectIdentifier("1.3.133.16.840.63.0");
    ObjectIdentifier dhSinglePassStdDh = x963Arc.a("2");
    ObjectIdentifier dhSinglePassCofactorDh = x963Arc.a("3");
    ObjectIdentifier mqvSinglePass = x963Arc.a("16");

    /**
     * x942Arc is another separate root; dhPublicNumber passes the two-part suffix "2.1" in a
     * single call, as c2pnb163v1 does with "3.1".
     */
    ObjectIdentifier x942Arc = new ObjectIdentifier("1.2.840.10046");
    ObjectIdentifier dhPublicNumber = x942Arc.a("2.1");

    ObjectIdentifier dhKeyAgreementArc = x942Arc.a("3");
    ObjectIdentifier x942Param1 = dhKeyAgreementArc.a("1");
    ObjectIdentifier x942Param2 = dhKeyAgreementArc.a("2");
    ObjectIdentifier x942Param3 = dhKeyAgreementArc.a("3");
    ObjectIdentifier x942Param4 = dhKeyAgreementArc.a("4");
    ObjectIdentifier x942Param5 = dhKeyAgreementArc.a("5");
    ObjectIdentifier x942Param6 = dhKeyAgreementArc.a("6");
    ObjectIdentifier x942Param7 = dhKeyAgreementArc.a("7");
    ObjectIdentifier x942Param8 = dhKeyAgreementArc.a("8");

    /**
     * secArc is the last independent root, with secAlgArc and its two children beneath it.
     */
    ObjectIdentifier secArc = new ObjectIdentifier("1.3.133.16.840.9.44");
    ObjectIdentifier secAlgArc = secArc.a("1");
    ObjectIdentifier secAlg1 = secAlgArc.a("1");
    ObjectIdentifier secAlg2 = secAlgArc.a("2");

}
