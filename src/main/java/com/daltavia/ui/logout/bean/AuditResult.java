/*
 * Holds the account-closure check list together with a rank name and avatar. Each AuditItem
 * exposes its public texts and url through getters. Its two private flags are read through
 * getters, and result can also be changed through a setter. Flags that were never set read false.
 */
package com.daltavia.ui.logout.bean;

import java.util.List;

import base.BaseBean;

/**
 * The checks an account must pass before it can be closed, and what closing it would cost.
 */
public class AuditResult extends BaseBean {
    public List<AuditItem> check_result;
    public String rank_name;
    public String rank_avatar;

    public static class AuditItem extends BaseBean {
        public String title;
        public String content;
        public String notice;
        public String url;
        private boolean result;
        private boolean is_interaction;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNotice() {
            return notice;
        }

        public String getUrl() {
            return url;
        }

        public boolean getResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public boolean is_interaction() {
            return is_interaction;
        }
    }
}
