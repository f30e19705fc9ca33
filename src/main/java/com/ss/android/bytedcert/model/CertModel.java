package com.ss.android.bytedcert.model;

/** One identity verification in progress, kept in CertModelCache under its ticket. */
public class CertModel {
}
