package com.calbedor.mainlib.common.net.mock.model;

/**
 * A request mock as its QR code carries it: action "_mock_" and the mock. A request whose URL
 * contains the condition goes to the forward address instead: the whole URL for type "url", the
 * scheme and host (path and query kept) for type "host".
 */
public class MockEntity {
    private String action;
    private Data data;

    public String getAction() {
        return action;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String identify;
        private String remark;
        private String condition;
        private String forward;
        private String type;

        public String getIdentify() {
            return identify;
        }

        public String getRemark() {
            return remark;
        }

        public String getCondition() {
            return condition;
        }

        public String getForward() {
            return forward;
        }

        public String getType() {
            return type;
        }
    }
}
