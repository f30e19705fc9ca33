/*
 * Plain data holder for a network result: a list of Instance records, one separate Instance, and a
 * success flag, each with a getter and setter and no logic between them. Instance holds string and
 * long fields describing an object, a user and two label ids. Nothing here validates or copies
 * values. Getters return the stored references, so a caller that changes the returned list changes
 * this model.
 */
package com.bytedance.ee.bear.secret;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.util.io.NonProguard;

import java.util.ArrayList;

public class SecretApprovalInstanceModel extends NetService.Result implements NonProguard {

    /**
     * Stays null until setInstances is called, since no default list is created.
     */
    private ArrayList<Instance> instances;
    private Instance my_instance;
    /**
     * The true initializer runs first and the no-argument constructor then overwrites it, so a
     * newly built model reports false until setSuccess(true) is called.
     */
    private boolean isSuccess = true;

    static {
        Covode.recordClassIndex(27407);
    }

    public SecretApprovalInstanceModel() {
        this.isSuccess = false;
    }

    public ArrayList<Instance> getInstances() {
        return instances;
    }

    public Instance getMy_instance() {
        return my_instance;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setInstances(ArrayList<Instance> instances) {
        this.instances = instances;
    }

    public void setMy_instance(Instance my_instance) {
        this.my_instance = my_instance;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * This is a non-static inner class, so each Instance keeps a reference to its enclosing model
     * and must be created through one, as in model.new Instance().
     */
    public class Instance implements NonProguard {
        private String instance_code;
        /**
         * Numeric fields default to 0 and string fields to null when never set, so a stored 0
         * cannot be told apart from a missing value.
         */
        private long obj_id;
        private long obj_type;
        private long create_time;
        private long user_id;
        private String user_avatar_url;
        private String user_name;
        private String apply_sec_label_id;
        private String sec_label_id;

        static {
            Covode.recordClassIndex(27408);
        }

        public String getApply_sec_label_id() {
            return apply_sec_label_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getInstance_code() {
            return instance_code;
        }


        public long getObj_id() {
            return obj_id;
        }

        public long getObj_type() {
            return obj_type;
        }

        public String getSec_label_id() {
            return sec_label_id;
        }

        public String getUser_avatar_url() {
            return user_avatar_url;
        }

        public long getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setApply_sec_label_id(String apply_sec_label_id) {
            this.apply_sec_label_id = apply_sec_label_id;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setInstance_code(String instance_code) {
            this.instance_code = instance_code;
        }

        public void setObj_id(long obj_id) {
            this.obj_id = obj_id;
        }

        public void setObj_type(long obj_type) {
            this.obj_type = obj_type;
        }

        public void setSec_label_id(String sec_label_id) {
            this.sec_label_id = sec_label_id;
        }

        public void setUser_avatar_url(String user_avatar_url) {
            this.user_avatar_url = user_avatar_url;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
