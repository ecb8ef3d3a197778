/*
 * Holds one page of shared answers: a list of ResultsBean entries plus an isDone int and a next
 * string, all reached through plain getters and setters with no checks. Each ResultsBean can be
 * written to and rebuilt from an Android Parcel so it can travel between screens. Its nested
 * ContentInfoBean and ExtraDataBean are plain holders that are never written to that parcel.
 * Nothing here copies lists or guards against null, so callers get back exactly what was set and
 * must handle a null list or null nested beans themselves.
 */
package com.alnoria.toefl.module.exercise.independent.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareRecordResp {
    /**
     * Stays null until setResults is called; getResults hands back the same list instance, so a
     * change made through it is seen by every holder of this object.
     */
    private List<ResultsBean> results;
    /**
     * Kept as an int rather than a boolean, and the class gives its values no meaning of its own,
     * so callers must compare it the way the code that fills it does.
     */
    private int isDone;
    /**
     * Stored as a plain string with no parsing here; it stays null until set.
     */
    private String next;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    /** One published answer; the share lists hand it to the comment screens as a parcelable extra. */
    public static class ResultsBean implements Parcelable {
        private String nickname;
        private String content;
        /**
         * praise_amount is an int while comment_count just below is a String, so the two counts
         * need different handling when shown, summed or compared.
         */
        private int praise_amount;
        private String comment_count;
        /**
         * is_praise is an int flag rather than a boolean, and it is carried through the parcel
         * along with praise_amount.
         */
        private int is_praise;
        private String avatar;
        private int share_id;
        private int type;
        private int question_id;
        private int audio_length;
        /**
         * answerId uses camel case while most fields beside it use underscores; each getter and
         * setter copies its field's spelling exactly, so getAnswerId sits next to getShare_id.
         */
        private int answerId;
        private int user_id;
        /**
         * spendTime is the only long field, so the parcel code must use writeLong and readLong at
         * this one slot; an int call here would shift every later value.
         */
        private long spendTime;
        private int isRead;
        /**
         * id is a String, unlike the int ids beside it, so matching it against share_id, answerId
         * or user_id needs a conversion first.
         */
        private String id;
        /**
         * originType, contentInfo and empty are not written to the parcel, so an entry rebuilt
         * through CREATOR has them as null, null and false whatever the sender held.
         */
        private String originType;
        private ContentInfoBean contentInfo;
        private String createTimeStr;
        private boolean empty;

        /**
         * Leaves every field at its default (null, 0 or false) for callers that fill the entry
         * through setters.
         */
        public ResultsBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
         * names, so adding, removing or moving a read here without the same change there shifts
         * every later value. For example, swapping the nickname and content reads would put each
         * text in the other field.
         */
        protected ResultsBean(Parcel in) {
            nickname = in.readString();
            content = in.readString();
            praise_amount = in.readInt();
            comment_count = in.readString();
            is_praise = in.readInt();
            avatar = in.readString();
            share_id = in.readInt();
            type = in.readInt();
            question_id = in.readInt();
            audio_length = in.readInt();
            answerId = in.readInt();
            user_id = in.readInt();
            spendTime = in.readLong();
            isRead = in.readInt();
            id = in.readString();
            createTimeStr = in.readString();
        }

        /**
         * Writes sixteen values in a fixed order: six strings, nine ints and one long. flags is
         * ignored because no nested Parcelable is written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(content);
            dest.writeInt(praise_amount);
            dest.writeString(comment_count);
            dest.writeInt(is_praise);
            dest.writeString(avatar);
            dest.writeInt(share_id);
            dest.writeInt(type);
            dest.writeInt(question_id);
            dest.writeInt(audio_length);
            dest.writeInt(answerId);
            dest.writeInt(user_id);
            dest.writeLong(spendTime);
            dest.writeInt(isRead);
            dest.writeString(id);
            dest.writeString(createTimeStr);
        }

        /**
         * Returns 0 because nothing this entry writes holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this public static field by the name CREATOR when it unparcels an entry,
         * so the name and the type must stay as they are. createFromParcel hands the parcel
         * straight to the protected constructor.
         */
        public static final Creator<ResultsBean> CREATOR = new Creator<ResultsBean>() {
            @Override
            public ResultsBean createFromParcel(Parcel in) {
                return new ResultsBean(in);
            }

            @Override
            public ResultsBean[] newArray(int size) {
                // Returns an array of the requested size filled with nulls, for the framework to
                // fill.
                return new ResultsBean[size];
            }
        };

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPraise_amount() {
            return praise_amount;
        }

        public void setPraise_amount(int praise_amount) {
            this.praise_amount = praise_amount;
        }

        /**
         * Returned as the String it was set with; nothing here parses it, so a caller doing
         * arithmetic on it must convert it first and handle null or non-numeric text.
         */
        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getShare_id() {
            return share_id;
        }

        public void setShare_id(int share_id) {
            this.share_id = share_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public int getAudio_length() {
            return audio_length;
        }

        public void setAudio_length(int audio_length) {
            this.audio_length = audio_length;
        }

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public long getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(long spendTime) {
            this.spendTime = spendTime;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOriginType() {
            return originType;
        }

        public void setOriginType(String originType) {
            this.originType = originType;
        }

        public ContentInfoBean getContentInfo() {
            return contentInfo;
        }

        public void setContentInfo(ContentInfoBean contentInfo) {
            this.contentInfo = contentInfo;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        /**
         * empty is changed only through setEmpty; since it is not in the parcel, isEmpty returns
         * false on any copy rebuilt from one.
         */
        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        /**
         * Plain holder of a title list, an extra-data bean, a text and a clickTitleIndex. It does
         * not implement Parcelable, and ResultsBean leaves it out of its parcel.
         */
        public static class ContentInfoBean {
            private List<String> titleList;
            private ExtraDataBean extraData;
            private String text;
            /**
             * Nothing checks clickTitleIndex against titleList, so a caller indexing the list with
             * it must check for null and bounds first. For example, index 3 on a two-title list
             * would throw.
             */
            private int clickTitleIndex;

            public List<String> getTitleList() {
                return titleList;
            }

            public void setTitleList(List<String> titleList) {
                this.titleList = titleList;
            }

            public ExtraDataBean getExtraData() {
                return extraData;
            }

            public void setExtraData(ExtraDataBean extraData) {
                this.extraData = extraData;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getClickTitleIndex() {
                return clickTitleIndex;
            }

            public void setClickTitleIndex(int clickTitleIndex) {
                this.clickTitleIndex = clickTitleIndex;
            }

            /**
             * Every field here except type is a String, even number-like ones such as
             * praiseAmount, audioLength and spendTime. So these values do not share the int and
             * long types of the same-named fields on ResultsBean, and copying between the two
             * needs conversion.
             */
            public static class ExtraDataBean {
                private int type;
                /**
                 * The field keeps the spelling plnaId, and so do its accessors getPlnaId and
                 * setPlnaId; renaming one without the others breaks callers.
                 */
                private String plnaId;
                private String courseId;
                private String topicId;
                private String audioLength;
                private String isPraise;
                private String praiseAmount;
                private String shareId;
                private String answerId;
                private String questionId;
                private String content;
                private String userId;
                private String nickname;
                private String spendTime;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getPlnaId() {
                    return plnaId;
                }

                public void setPlnaId(String plnaId) {
                    this.plnaId = plnaId;
                }

                public String getCourseId() {
                    return courseId;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public String getTopicId() {
                    return topicId;
                }

                public void setTopicId(String topicId) {
                    this.topicId = topicId;
                }

                public String getAudioLength() {
                    return audioLength;
                }

                public void setAudioLength(String audioLength) {
                    this.audioLength = audioLength;
                }

                public String getIsPraise() {
                    return isPraise;
                }

                public void setIsPraise(String isPraise) {
                    this.isPraise = isPraise;
                }

                public String getPraiseAmount() {
                    return praiseAmount;
                }

                public void setPraiseAmount(String praiseAmount) {
                    this.praiseAmount = praiseAmount;
                }

                public String getShareId() {
                    return shareId;
                }

                public void setShareId(String shareId) {
                    this.shareId = shareId;
                }

                public String getAnswerId() {
                    return answerId;
                }

                public void setAnswerId(String answerId) {
                    this.answerId = answerId;
                }

                public String getQuestionId() {
                    return questionId;
                }

                public void setQuestionId(String questionId) {
                    this.questionId = questionId;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getSpendTime() {
                    return spendTime;
                }

                public void setSpendTime(String spendTime) {
                    this.spendTime = spendTime;
                }
            }
        }
    }
}
