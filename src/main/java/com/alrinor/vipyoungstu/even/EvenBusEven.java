/*
 * Event message types, each a static nested class. Receivers tell events apart by class. The empty
 * classes carry no data, so the class itself is the whole message. The other classes carry topic
 * position, status flags or a module code. The classes through RefreshCustomizingStudyInfoEven
 * extend EvenBusEven. The classes from RefreshCustomizingEvent onward do not.
 */
package com.alrinor.vipyoungstu.even;

public class EvenBusEven {


    public static class NextTopicEven extends EvenBusEven {
        private int topicPosition;// -1未上一题  0未消息类接收  1 为下一题
        private boolean userClick;


        /**
         * Leaves topicPosition at 0 and userClick false.
         */
        public NextTopicEven() {
        }

        /**
         * userClick keeps its default of false, so events built this way count as not
         * user-initiated.
         */
        public NextTopicEven(int topicPosition) {
            this.topicPosition = topicPosition;
        }

        public NextTopicEven(int topicPosition, boolean userClick) {
            this.topicPosition = topicPosition;
            this.userClick = userClick;
        }

        public boolean isUserClick() {
            return userClick;
        }

        public void setUserClick(boolean userClick) {
            this.userClick = userClick;
        }

        public int getTopicPosition() {
            return topicPosition;
        }

        public void setTopicPosition(int topicPosition) {
            this.topicPosition = topicPosition;
        }
    }

    /**
     * Has no fields; posting an instance is the whole signal.
     */
    public static class DoTopicStarEven extends EvenBusEven{

    }

    public static class StopOrStarDoTopicEven extends EvenBusEven{
        /**
         * One class covers both directions named in the class, and receivers branch on isStar().
         */
        private boolean star;

        public StopOrStarDoTopicEven(boolean star) {
            this.star = star;
        }

        public boolean isStar() {
            return star;
        }

        public void setStar(boolean star) {
            this.star = star;
        }
    }

    public static class TopicDoStatusEven extends EvenBusEven {
        private int doStatus; //0:解题前    1:已选    2:已提交     4: 已收藏
        private boolean hasVoice;//是否有语音
        private boolean isVocieTopic;//是否是语音类型题


        /**
         * No defaults are used: callers must give all three values. hasVoice and isVocieTopic are
         * set independently, so all four flag combinations can be built.
         */
        public TopicDoStatusEven(int doStatus, boolean hasVoice, boolean isVocieTopic) {
            this.doStatus = doStatus;
            this.hasVoice = hasVoice;
            this.isVocieTopic = isVocieTopic;
        }

        public boolean isVocieTopic() {
            return isVocieTopic;
        }

        /**
         * The field is named isVocieTopic, so this setter assigns it without this. There is no
         * parameter to shadow it.
         */
        public void setVocieTopic(boolean vocieTopic) {
            isVocieTopic = vocieTopic;
        }

        public boolean isHasVoice() {
            return hasVoice;
        }

        public void setHasVoice(boolean hasVoice) {
            this.hasVoice = hasVoice;
        }

        public int getDoStatus() {
            return doStatus;
        }

        public void setDoStatus(int doStatus) {
            this.doStatus = doStatus;
        }
    }

    /**
     * 每个模块答题提交完成刷新答题界面事件
     **/
    public static class CommitResultEven extends EvenBusEven {
    }

    public static class RefreshTaskItemEven extends EvenBusEven {
        public RefreshTaskItemEven() {
        }
    }

    public static class RefreshCustomizingStudyInfoEven extends EvenBusEven{

        /**
         * Meant to hold one of the six constants below, 1 to 6. The constructor stores any int
         * without a range check.
         */
        private int moudle_txt;

        public static final int moudle_txt_study = 1;
        public static final int moudle_txt_study_continue = 2;
        /**
         * Despite the get prefix, this is a constant with the value 3, not an accessor.
         */
        public static final int getMoudle_txt_study_done = 3;
        public static final int moudle_txt_review = 4;
        public static final int moudle_txt_review_continue = 5;
        public static final int moudle_txt_review_done = 6;

        public RefreshCustomizingStudyInfoEven(int moudle_txt) {
            this.moudle_txt = moudle_txt;
        }

        public int getMoudle_txt() {
            return moudle_txt;
        }
    }

    /**
     * Does not extend EvenBusEven, and neither do the classes after it.
     */
    public static class RefreshCustomizingEvent {

    }

    public static class TopicVoicePlayOverEvent {

    }

    public static class CustomzingButtonTopicTimeOutEvent {

    }

    public static class RefreshOneToOneGroupEvent {

    }

    public static class OneToOneHidePassIcon {

    }

    public static class StudyMoudleEvent {
        /**
         * A plain int. No constants for its values are defined here, and the constructor stores
         * whatever it is given.
         */
        private int upOrNext;
        private int topicPosition;

        public StudyMoudleEvent(int upOrNext, int topicPosition) {
            this.upOrNext = upOrNext;
            this.topicPosition = topicPosition;
        }

        public int getUpOrNext() {
            return upOrNext;
        }

        public void setUpOrNext(int upOrNext) {
            this.upOrNext = upOrNext;
        }

        public int getTopicPosition() {
            return topicPosition;
        }

        public void setTopicPosition(int topicPosition) {
            this.topicPosition = topicPosition;
        }
    }

    /**
     * Has no fields; the class alone identifies the event.
     */
    public static class NotificationEvent {

    }

    public static class RefreshUserInfoEvaluationTestActivty {

    }

}
