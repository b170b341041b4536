/*
 * Pairs a read command text with a ReplyRegularBean that gives the reply layout: a frame header
 * with its index and length, the reply length, and the verification position, length, unit and
 * mode. It also holds a list of AFunctionRegularBean entries, each tying a sub-protocol function
 * to a data slice given by start index and length, with a unit text and an index. Values are kept
 * exactly as set, and nothing here checks that the indexes fall inside the reply length.
 */
package nova.android.sensorservice.external.bean;

public class ProtocolBean {
	/**
	 * Kept as a String exactly as set; nothing in this class converts it to bytes.
	 */
	private String commandRead;
	private ReplyRegularBean replyRegular;

    public String getCommandRead() {
        return commandRead;
    }

    public void setCommandRead(String commandRead) {
        this.commandRead = commandRead;
    }

    public ReplyRegularBean getReplyRegular() {
        return replyRegular;
    }

    public void setReplyRegular(ReplyRegularBean replyRegular) {
        this.replyRegular = replyRegular;
    }

    /**
     * Static, so a reply layout can be built and held without an enclosing ProtocolBean.
     */
    public static class ReplyRegularBean {
		 private String frameHeader;
		 private int headerIndex;
		 private int headerLen;
		 private int replyLen;
		 private int verifyIndex;
		 private int verifyLen;
		 private int verifyDataUnit;
		 private int verificationMode;
		 /**
		  * Null until set, and the list is stored by reference.
		  */
		 private java.util.List<AFunctionRegularBean> aFunctionRegular;

        public String getFrameHeader() {
            return frameHeader;
        }

        public void setFrameHeader(String frameHeader) {
            this.frameHeader = frameHeader;
        }

        public int getHeaderIndex() {
            return headerIndex;
        }

        public void setHeaderIndex(int headerIndex) {
            this.headerIndex = headerIndex;
        }

        public int getHeaderLen() {
            return headerLen;
        }

        public void setHeaderLen(int headerLen) {
            this.headerLen = headerLen;
        }

        public int getReplyLen() {
            return replyLen;
        }

        public void setReplyLen(int replyLen) {
            this.replyLen = replyLen;
        }

        public int getVerifyIndex() {
            return verifyIndex;
        }

        public void setVerifyIndex(int verifyIndex) {
            this.verifyIndex = verifyIndex;
        }

        public int getVerifyLen() {
            return verifyLen;
        }

        public void setVerifyLen(int verifyLen) {
            this.verifyLen = verifyLen;
        }

        public int getVerifyDataUnit() {
            return verifyDataUnit;
        }

        public void setVerifyDataUnit(int verifyDataUnit) {
            this.verifyDataUnit = verifyDataUnit;
        }

        public int getVerificationMode() {
            return verificationMode;
        }

        public void setVerificationMode(int verificationMode) {
            this.verificationMode = verificationMode;
        }

        /**
         * java.beans introspection derives the property name AFunctionRegular from this getter,
         * because its first two letters are capitals, while the field is named aFunctionRegular.
         * Getter-based and field-based mapping therefore use different names for this list.
         */
        public java.util.List<AFunctionRegularBean> getAFunctionRegular() {
            return aFunctionRegular;
        }

        public void setAFunctionRegular(java.util.List<AFunctionRegularBean> aFunctionRegular) {
            this.aFunctionRegular = aFunctionRegular;
        }

        public static class AFunctionRegularBean {
			 private int subProtocolFunction;
			 private int dataStartIndex;
			 private int dataLen;
			 private String dataUnit;
			 private int dataInd;

            /**
             * These accessors spell the property subprotocolfunction while the field is
             * subProtocolFunction, so mapping by accessor and mapping by field see different names
             * for the same value.
             */
            public int getSubprotocolfunction() {
                return subProtocolFunction;
            }

            public void setSubprotocolfunction(int subprotocolfunction) {
                this.subProtocolFunction = subprotocolfunction;
            }

            public int getDataStartIndex() {
                return dataStartIndex;
            }

            public void setDataStartIndex(int dataStartIndex) {
                this.dataStartIndex = dataStartIndex;
            }

            public int getDataLen() {
                return dataLen;
            }

            public void setDataLen(int dataLen) {
                this.dataLen = dataLen;
            }

            public String getDataUnit() {
                return dataUnit;
            }

            public void setDataUnit(String dataUnit) {
                this.dataUnit = dataUnit;
            }

            public int getDataInd() {
                return dataInd;
            }

            public void setDataInd(int dataInd) {
                this.dataInd = dataInd;
            }
        }
	}
}
