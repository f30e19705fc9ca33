/*
 * Prepares a working folder under the app data directory and seeds it with a default
 * keyword-detection model. getRootDir builds the pazl_sdk folder if needed and returns its path.
 * saveAssets calls it, removes an old certificate file if one is present and writes two JSON model
 * files, default_prd and default_stg. Each model is a JSON array with one entry. Its unionRule ORs
 * four named rules, each rule combines slots or holds a regex, and each slot holds a regex or a
 * semicolon-separated phrase list.
 */
package com.gardatia.emm.client.service.keyword;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class DefaultModel {
    static {
        Covode.recordClassIndex(190230);
    }

    /**
     * Returns the same string on every call, AppEnv.getDataDir() plus /pazl_sdk, and creates the
     * folder only when it does not exist yet.
     */
    public static String getRootDir(){
        String rootPath = AppEnv.getDataDir() + "/pazl_sdk";
        File root = new File(rootPath);
        if(!root.exists()){
            FileUtils.mkdirs(root,false);
        }
        return rootPath;
    }

    /**
     * The root lookup runs first, so the folder is created, when creation succeeds, before any
     * file is deleted or written.
     */
    public static void saveAssets(){
        String rootPath = getRootDir();
        // This certificate file is removed before the models are written, and if it is absent
        // nothing happens.
        File rawFile = new File( rootPath + "/20211229_customer.example.crt");
        if (rawFile.exists()){
            rawFile.delete();
        }

        // Both files sit in the same root, so a data dir of /data/x gives
        // /data/x/pazl_sdk/default_prd and /data/x/pazl_sdk/default_stg.
        String prdFile = rootPath + "/default_prd";
        String stgFile = rootPath + "/default_stg";
        // Writes the prd model, whose four rules are named in unionRule. rule_1 ORs slot_1, slot_2
        // and slot_减免本金, and rule_财务 ORs the two phrase-list slots. rule_id is a plain regex for
        // 15 digits, 18 digits, or 17 digits followed by a digit or X/x. rule_辱骂F matches one of
        // several abusive opening characters followed, after one to four characters, by a family
        // term. The Java text "\\\\d" becomes \\d in the file, which a JSON parser reads as the
        // regex token \d.
        FileUtils.writeFile(prdFile,
                "[\n" +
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
        FileUtils.writeFile(stgFile,
                "[\n" +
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
