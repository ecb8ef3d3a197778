/*
 * Wraps a response in three levels, this class, ResultBean and MemberInfoBean, holding a success
 * flag and status, then a creation time and member info, then a product id.
 */
package com.alnoria.toefl.entity;

public class UserCreatedAtEntity {
    /**
     * success is private, but result and status are public, so those two can be assigned without
     * their setters.
     */
    private boolean success;
    public ResultBean result;
    public int status;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultBean {
        /**
         * An int, not a date type; nothing in this class fixes its unit.
         */
        public int createdAt;
        /**
         * Null until set, so read getMemberInfo().getProductId() only after checking both result
         * and memberInfo for null.
         */
        public MemberInfoBean memberInfo;

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfoBean memberInfo) {
            this.memberInfo = memberInfo;
        }

        public static class MemberInfoBean {
            public int productId;

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }
        }
    }
}
