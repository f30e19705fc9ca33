/*
 * Prepares a pazl_sdk folder under the app's data directory and fills it with two default
 * keyword-rule files. writeDefaultRules resolves the folder through ensureDataDir, deletes one
 * leftover certificate file there, and then writes default_prd and default_stg. The two JSON
 * bodies are the same apart from their idQcUnionModelModel value.
 */
package com.android.emm.keyword;

import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.io.File;

/**
 * Has only static helpers and keeps no state between calls.
 */
public class KeywordRuleSetup {

    static {
        Covode.recordClassIndex(2746);
    }

    /**
     * Returns AppEnv.getDataDir() followed by a separator and pazl_sdk; the path is returned
     * whether or not the directory step below succeeds.
     */
    public static String ensureDataDir() {
        final String dataDirPath = AppEnv.getDataDir() + File.separator + "pazl_sdk";
        final File file = new File(dataDirPath);
        // exists() is also true for a plain file at that path, and in that case the helper is
        // skipped.
        if (!file.exists()) {
            FileUtils2.makeDirectoryAccessible(file, false);
        }
        return dataDirPath;
    }

    /**
     * Runs every step each time it is called, with no check for rule files already written by an
     * earlier call.
     */
    public static void writeDefaultRules() {
        // Going through ensureDataDir first means the folder has had its chance to be created
        // before the files below are written into it.
        final String dataDirPath = ensureDataDir();
        {
            final File file = new File(dataDirPath + File.separator + "20211229_host.example.crt");
            // The exists check skips a file that is already gone, and the result of delete is not
            // checked.
            if (file.exists()) {
                file.delete();
            }
        }

        // The JSON is a one-element array holding one model. Its unionRule joins four rule names,
        // each in brackets, with a pipe. Two of the rules name slots in the same bracket form, and
        // the other two hold a regular expression themselves. Each slot gives either a pattern or
        // a list of phrases split by semicolons. The Java literal \\\\d puts \\d into the file,
        // which a JSON reader turns into \d, so rule_id accepts exactly 15 digits, exactly 18
        // digits, or 17 digits followed by a digit, X or x; seventeen digits then X matches the
        // third branch.
        FileUtils2.writeStringToFile(dataDirPath + File.separator + "default_prd", "[\n" +
                "    {\n" +
                "        \"idQcUnionModelModel\":\"9ee384696f8fffd2016fae79acdf0eb1\",\n" +
                "        \"status\":\"Y\",\n" +
                "        \"modelName\":\"违禁词\",\n" +
                "        \"qcSceneIdList\":[\n" +
                "\n" +
                "        ],\n" +
                "        \"unionRule\":\"[rule_辱骂F]|[rule_1]|[rule_财务]|[rule_id]\",\n" +
                "        \"repairRule\":null,\n" +
                "        \"modelScope\":\"10000000\",\n" +
                "        \"prdModelId\":null,\n" +
                "        \"updatedDate\":\"2020-01-08 18:15:52.176\",\n" +
                "        \"updatedBy\":\"EXAMPLEUSER001\",\n" +
                "        \"ruleList\":[\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_1\",\n" +
                "                \"ruleExpression\":\"[slot_1]|[slot_2]|[slot_减免本金]\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_财务\",\n" +
                "                \"ruleExpression\":\"[slot_提现费]|[slot_财务关系]\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_id\",\n" +
                "                \"ruleExpression\":\"(^\\\\d{15}$)|(^\\\\d{18}$)|(^\\\\d{17}(\\\\d|X|x)$)\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_辱骂F\",\n" +
                "                \"ruleExpression\":\"(操|日|干|草|艹|靠|cao).{1,4}(妈|娘|妹|大爷|母|娘|奶|姥|ma)\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"slotList\":[\n" +
                "            {\n" +
                "                \"slotName\":\"slot_2\",\n" +
                "                \"slotLexicon\":\"去你.{0,8}单位.{0,8}调查\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_减免本金\",\n" +
                "                \"slotLexicon\":\"(?<!不会.{0,3}|不可以.{0,3}|不.{0,3})减免本金\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_1\",\n" +
                "                \"slotLexicon\":\"打你[^\\\\u4e00-\\\\u9fff]{0,10}通讯录\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_财务关系\",\n" +
                "                \"slotLexicon\":\"把钱给我;把钱转给客服;把钱转给我们业务员;把钱转给我们;把钱转我卡;给我转钱;款项转给我;你转给我;钱转给我们;钱转过来;授权转给我;把钱转给我;微信转给我\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_提现费\",\n" +
                "                \"slotLexicon\":\"红包给我;发红包给我;发我红包;给我手续费;给我提现费;手续费给我;提现费给我\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "]");
        FileUtils2.writeStringToFile(dataDirPath + File.separator + "default_stg", "[\n" +
                "    {\n" +
                "        \"idQcUnionModelModel\":\"9e8c94366f453aa8016f464b11d71664\",\n" +
                "        \"status\":\"Y\",\n" +
                "        \"modelName\":\"违禁词\",\n" +
                "        \"qcSceneIdList\":[\n" +
                "\n" +
                "        ],\n" +
                "        \"unionRule\":\"[rule_辱骂F]|[rule_1]|[rule_财务]|[rule_id]\",\n" +
                "        \"repairRule\":null,\n" +
                "        \"modelScope\":\"10000000\",\n" +
                "        \"prdModelId\":null,\n" +
                "        \"updatedDate\":\"2020-01-08 18:15:52.176\",\n" +
                "        \"updatedBy\":\"EXAMPLEUSER001\",\n" +
                "        \"ruleList\":[\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_1\",\n" +
                "                \"ruleExpression\":\"[slot_1]|[slot_2]|[slot_减免本金]\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_财务\",\n" +
                "                \"ruleExpression\":\"[slot_提现费]|[slot_财务关系]\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_id\",\n" +
                "                \"ruleExpression\":\"(^\\\\d{15}$)|(^\\\\d{18}$)|(^\\\\d{17}(\\\\d|X|x)$)\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"ruleName\":\"rule_辱骂F\",\n" +
                "                \"ruleExpression\":\"(操|日|干|草|艹|靠|cao).{1,4}(妈|娘|妹|大爷|母|娘|奶|姥|ma)\",\n" +
                "                \"matchRole\":\"1\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"slotList\":[\n" +
                "            {\n" +
                "                \"slotName\":\"slot_2\",\n" +
                "                \"slotLexicon\":\"去你.{0,8}单位.{0,8}调查\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_减免本金\",\n" +
                "                \"slotLexicon\":\"(?<!不会.{0,3}|不可以.{0,3}|不.{0,3})减免本金\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_1\",\n" +
                "                \"slotLexicon\":\"打你[^\\\\u4e00-\\\\u9fff]{0,10}通讯录\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_财务关系\",\n" +
                "                \"slotLexicon\":\"把钱给我;把钱转给客服;把钱转给我们业务员;把钱转给我们;把钱转我卡;给我转钱;款项转给我;你转给我;钱转给我们;钱转过来;授权转给我;把钱转给我;微信转给我\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"slotName\":\"slot_提现费\",\n" +
                "                \"slotLexicon\":\"红包给我;发红包给我;发我红包;给我手续费;给我提现费;手续费给我;提现费给我\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "]");
    }
}
