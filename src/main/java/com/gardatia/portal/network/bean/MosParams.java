/*
 * Groups request payload types as static nested classes: local app lists, app change records in
 * two forms, and app reports. Each class is filled once through its constructor and has no getters
 * or setters. Nothing in this code reads the private fields back, so they are reachable only
 * through reflection, for example by a JSON library. AppReport alone defines equals and hashCode,
 * so it is the only one that compares by value.
 */
package com.gardatia.portal.network.bean;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

import java.util.Arrays;

public class MosParams {
    static {
        Covode.recordClassIndex(190532);
    }

    /**
     * Carries only the package name; LocalAppV3NJ carries the fuller description of an app.
     */
    public static class LocalApp {

        private String pkgName;

        static {
            Covode.recordClassIndex(190536);
        }

        public LocalApp(String pkgName) {
            this.pkgName = pkgName;
        }
    }

    /**
     * The constructor takes versionName, timestamp, appId, versionCode and pkgName in that order;
     * versionCode is a string, not a number.
     */
    public static class AppChange {

        private String versionName;
        private long timestamp;
        private long appId;
        private String versionCode;
        private String pkgName;

        static {
            Covode.recordClassIndex(190533);
        }

        public AppChange(String versionName, long timestamp, long appId, String versionCode, String pkgName) {
            this.versionName = versionName;
            this.timestamp = timestamp;
            this.appId = appId;
            this.versionCode = versionCode;
            this.pkgName = pkgName;
        }
    }

    /**
     * Reduced form of AppChange with just the package name and version code, with pkgName as the
     * first argument here.
     */
    public static class AppChangeV3NJ {

        private String pkgName;
        private String versionCode;

        static {
            Covode.recordClassIndex(190534);
        }

        public AppChangeV3NJ(String pkgName, String versionCode) {
            this.pkgName = pkgName;
            this.versionCode = versionCode;
        }
    }

    public static class LocalAppV3NJ {
        /**
         * pkgName    :    包名
         * platform   :    平台类型
         * versionName:    应用的版本名称
         * versionCode:    应用的版本号
         * engineVersion:    引擎版本
         * appname:    应用名
         * dlpType:    应用类型：0:不支持防泄密的应用，1:支持防泄密的应用
         */

        private String pkgName;
        private int platform;
        private String versionName;
        private String versionCode;
        private String engineVersion;
        private String appname;
        private int dlpType;

        static {
            Covode.recordClassIndex(190537);
        }

        /**
         * Arguments are positional, and four strings follow platform in a row, so a swapped
         * versionName and versionCode still compiles.
         */
        public LocalAppV3NJ(String pkgName, int platform, String versionName, String versionCode, String engineVersion, String appname, int dlpType) {
            this.pkgName = pkgName;
            this.platform = platform;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.engineVersion = engineVersion;
            this.appname = appname;
            this.dlpType = dlpType;
        }
    }

    public static class AppReport {

        private String versionName;
        private int appSort;
        private String versionCode;
        private String appName;
        private String pkgName;

        static {
            Covode.recordClassIndex(190535);
        }

        public AppReport(String versionName, int appSort, String versionCode, String appName, String pkgName) {
            this.versionName = versionName;
            this.appSort = appSort;
            this.versionCode = versionCode;
            this.appName = appName;
            this.pkgName = pkgName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AppReport report = (AppReport) o;

            return appSort == report.appSort
                    && TextUtils.equals(versionName, report.versionName)
                    && TextUtils.equals(versionCode, report.versionCode)
                    && TextUtils.equals(appName, report.appName)
                    && TextUtils.equals(pkgName, report.pkgName);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal reports get the same
            // hash, which HashSet and HashMap lookups rely on. appSort is boxed to an Integer
            // inside the array, and Arrays.hashCode counts null elements as 0, consistent with
            // equals treating nulls alike.
            return Arrays.hashCode(new Object[]{versionName,
                    appSort,
                    versionCode, appName, pkgName});
        }
    }
}
