// Stand-in for the client core's language enum (com.bytedance.lark.pb.basic.v1), which no registry
// serves: the languages a text can be given in.
package com.bytedance.lark.pb.basic.v1;

public enum LanguageType {
    UNKNOWN_LANGUAGE,
    EN_US,
    ZH_CN
}
