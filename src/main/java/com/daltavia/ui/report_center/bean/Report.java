/*
 * Holds a report on a member: the member id, a numeric report type and a reason, with Type mapping
 * each kind to its code.
 */
package com.daltavia.ui.report_center.bean;

public class Report {
    public String reported_member_id;
    public int report_type;
    public String reason;


    public enum Type {
        REPORT(0),
        REPORT_PROSTITUTION(2);

        public int value = 0;

        private Type(int value) {
            this.value = value;
        }
    }
}
