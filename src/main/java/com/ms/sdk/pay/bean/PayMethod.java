/*
 * Describes one payment method: its ID, description, platform, icon, operator and a promotional
 * Activities block, all read from JSON through Gson keys. Activities is an inner class holding
 * bonus, description and superscript text. Unlike the outer class, its setters return the instance
 * for chaining.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

public class PayMethod {

    /**
     * The JSON key pay_method_id is exposed through getId and setId.
     */
    @SerializedName("pay_method_id")
    private String id;
    @SerializedName("desc")
    private String desc;
    @SerializedName("pay_platform")
    private String payPlatform;
    @SerializedName("icon")
    private String icon;
    /**
     * The singular key activity maps to one Activities object, not a list.
     */
    @SerializedName("activity")
    private Activities activities;
    @SerializedName("pay_operator")
    private String payOperator;

    public Activities getActivities() {
        return activities;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPayOperator() {
        return payOperator;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setActivities(Activities activities) {
        this.activities = activities;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayOperator(String payOperator) {
        this.payOperator = payOperator;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    /**
     * Because this class is non-static, creating one with new needs an enclosing PayMethod, as in
     * payMethod.new Activities().
     */
    public class Activities {
        @SerializedName("bonus")
        private String bonus;
        @SerializedName("desc")
        private String desc;
        /**
         * The super_script key is stored as plain text in superScript.
         */
        @SerializedName("super_script")
        private String superScript;

        public String getBonus() {
            return bonus;
        }

        public String getDesc() {
            return desc;
        }

        public String getSuperScript() {
            return superScript;
        }

        public Activities setBonus(String bonus) {
            this.bonus = bonus;
            return this;
        }

        public Activities setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Activities setSuperScript(String superScript) {
            this.superScript = superScript;
            return this;
        }
    }
}
