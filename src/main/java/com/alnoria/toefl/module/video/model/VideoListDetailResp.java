/*
 * Holds the reply for one course's lesson list: a results object with a name, course name, cover
 * photo and sections, each section holding its lessons in order. Everything is Serializable. The
 * lesson class and its Definition entries are also Parcelable, so a single lesson can be put into
 * an Intent or Bundle on its own. The Parcelable code writes fields in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence, so the two must always change
 * together. Each lesson's Definition entries are nested inside its parcel as a typed list, rebuilt
 * through Definition.CREATOR.
 */
package com.alnoria.toefl.module.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The lessons of one video course, in sections.
 */
public class VideoListDetailResp implements Serializable {

    /**
     * Null when the reply has no results, so read it with a null check.
     */
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        private String name;
        private String courseName;
        private String coverPhoto;
        /**
         * Sections keep the order they arrive in. The field is null if nothing sets it.
         */
        private List<ListVideoSectionsBean> listVideoSections;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public List<ListVideoSectionsBean> getListVideoSections() {
            return listVideoSections;
        }

        public void setListVideoSections(List<ListVideoSectionsBean> listVideoSections) {
            this.listVideoSections = listVideoSections;
        }

        public static class ListVideoSectionsBean implements Serializable {

            private String name;
            /**
             * Lessons of this section, kept in received order. Client code may add title rows to
             * it.
             */
            private List<LessionsDetailForAppBean> lessionsDetailForApp;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<LessionsDetailForAppBean> getLessionsDetailForApp() {
                return lessionsDetailForApp;
            }

            public void setLessionsDetailForApp(List<LessionsDetailForAppBean> lessionsDetailForApp) {
                this.lessionsDetailForApp = lessionsDetailForApp;
            }

            /**
             * One lesson; type 1 marks a section title row added on the client. videoType 2 is a downloadable video. cache, select, isPlaying and position are client state.
             */
            public static class LessionsDetailForAppBean implements Parcelable, Serializable {

                /**
                 * id, videoId and ccVideoId are three independent fields. The two int ids are
                 * parcelled with writeInt and ccVideoId with writeString, each in its own slot of
                 * the sequence.
                 */
                private int id;
                private int videoId;
                private String ccVideoId;
                private String name;
                private String courseName;
                private String courseImg;
                private String canSee;
                private String hasSee;
                /**
                 * Duration is kept as text, not a number, so any arithmetic on it needs parsing
                 * first.
                 */
                private String duration;
                private int videoType;
                /**
                 * Rows built from the reply leave this at the int default 0, so only client-added
                 * rows carry another value.
                 */
                private int type;
                /**
                 * isPlaying and position are ints parcelled with writeInt. Being client state,
                 * they travel with the lesson whenever it is parcelled.
                 */
                private int isPlaying;
                private int position;
                /**
                 * Parcel has no direct boolean write here, so cache and select go through
                 * writeByte as 1 or 0 and are read back as "byte != 0".
                 */
                private boolean cache;
                private boolean select;
                /**
                 * May be null. writeTypedList writes a -1 count for a null list and
                 * createTypedArrayList returns null for it, so a null list survives a round trip
                 * as null, not as an empty list.
                 */
                private List<Definition> definition;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getVideoId() {
                    return videoId;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
                }

                public String getCcVideoId() {
                    return ccVideoId;
                }

                public void setCcVideoId(String ccVideoId) {
                    this.ccVideoId = ccVideoId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCourseName() {
                    return courseName;
                }

                public void setCourseName(String courseName) {
                    this.courseName = courseName;
                }

                public String getCourseImg() {
                    return courseImg;
                }

                public void setCourseImg(String courseImg) {
                    this.courseImg = courseImg;
                }

                public String getCanSee() {
                    return canSee;
                }

                public void setCanSee(String canSee) {
                    this.canSee = canSee;
                }

                public String getHasSee() {
                    return hasSee;
                }

                public void setHasSee(String hasSee) {
                    this.hasSee = hasSee;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public int getVideoType() {
                    return videoType;
                }

                public void setVideoType(int videoType) {
                    this.videoType = videoType;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getIsPlaying() {
                    return isPlaying;
                }

                public void setIsPlaying(int isPlaying) {
                    this.isPlaying = isPlaying;
                }

                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                public boolean isCache() {
                    return cache;
                }

                public void setCache(boolean cache) {
                    this.cache = cache;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public List<Definition> getDefinition() {
                    return definition;
                }

                public void setDefinition(List<Definition> definition) {
                    this.definition = definition;
                }

                /**
                 * Declaring the Parcel constructor removes Java's implicit no-argument
                 * constructor, so this one is written out for code that creates the bean and then
                 * fills it through setters.
                 */
                public LessionsDetailForAppBean() {
                }

                /**
                 * Reads fields in exactly the order writeToParcel writes them: two ints, seven
                 * Strings, four ints, two bytes, then the Definition list. Adding, removing or
                 * moving a field on one side only shifts every later read.
                 */
                protected LessionsDetailForAppBean(Parcel in) {
                    this.id = in.readInt();
                    this.videoId = in.readInt();
                    this.ccVideoId = in.readString();
                    this.name = in.readString();
                    this.courseName = in.readString();
                    this.courseImg = in.readString();
                    this.canSee = in.readString();
                    this.hasSee = in.readString();
                    this.duration = in.readString();
                    this.videoType = in.readInt();
                    this.type = in.readInt();
                    this.isPlaying = in.readInt();
                    this.position = in.readInt();
                    // Any non-zero byte reads as true, matching the 1 written for true at
                    // writeToParcel.
                    this.cache = in.readByte() != 0;
                    this.select = in.readByte() != 0;
                    // Each element is rebuilt by Definition.CREATOR, which reads one int and one
                    // long per entry.
                    this.definition = in.createTypedArrayList(Definition.CREATOR);
                }

                @Override
                public int describeContents() {
                    // Returns 0 because no field holds a file descriptor.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // This write order is the contract the Parcel constructor reads against. Keep
                    // both lists in step.
                    dest.writeInt(this.id);
                    dest.writeInt(this.videoId);
                    dest.writeString(this.ccVideoId);
                    dest.writeString(this.name);
                    dest.writeString(this.courseName);
                    dest.writeString(this.courseImg);
                    dest.writeString(this.canSee);
                    dest.writeString(this.hasSee);
                    dest.writeString(this.duration);
                    dest.writeInt(this.videoType);
                    dest.writeInt(this.type);
                    dest.writeInt(this.isPlaying);
                    dest.writeInt(this.position);
                    // Writes true as 1 and false as 0. For example, cache true and select false
                    // give the bytes 1 then 0.
                    dest.writeByte(this.cache ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.select ? (byte) 1 : (byte) 0);
                    // Writes a count followed by each element through that element's own
                    // writeToParcel.
                    dest.writeTypedList(this.definition);
                }

                /**
                 * Android rebuilds a Parcelable through a public static field named CREATOR.
                 * createFromParcel delegates to the Parcel constructor, and newArray returns an
                 * array of the requested size with every slot null.
                 */
                public static final Creator<LessionsDetailForAppBean> CREATOR = new Creator<LessionsDetailForAppBean>() {
                    @Override
                    public LessionsDetailForAppBean createFromParcel(Parcel source) {
                        return new LessionsDetailForAppBean(source);
                    }

                    @Override
                    public LessionsDetailForAppBean[] newArray(int size) {
                        return new LessionsDetailForAppBean[size];
                    }
                };

                /**
                 * One quality option for a lesson: a level number and a file size. Parcelled
                 * inside its lesson's typed list.
                 */
                public static class Definition implements Parcelable, Serializable {

                    private int definitionlevel;
                    /**
                     * A long, so it is written with writeLong and must be read with readLong.
                     * Reading it as an int would misalign everything after it.
                     */
                    private long filesize;

                    public int getDefinitionlevel() {
                        return definitionlevel;
                    }

                    public void setDefinitionlevel(int definitionlevel) {
                        this.definitionlevel = definitionlevel;
                    }

                    public long getFilesize() {
                        return filesize;
                    }

                    public void setFilesize(long filesize) {
                        this.filesize = filesize;
                    }

                    public Definition() {
                    }

                    /**
                     * Order is int then long, matching writeToParcel below.
                     */
                    protected Definition(Parcel in) {
                        this.definitionlevel = in.readInt();
                        this.filesize = in.readLong();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeInt(this.definitionlevel);
                        dest.writeLong(this.filesize);
                    }

                    /**
                     * Used by the lesson's Parcel constructor through createTypedArrayList to
                     * rebuild each entry.
                     */
                    public static final Creator<Definition> CREATOR = new Creator<Definition>() {
                        @Override
                        public Definition createFromParcel(Parcel source) {
                            return new Definition(source);
                        }

                        @Override
                        public Definition[] newArray(int size) {
                            return new Definition[size];
                        }
                    };
                }
            }
        }
    }
}
