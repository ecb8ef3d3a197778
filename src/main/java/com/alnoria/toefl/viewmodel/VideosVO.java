/*
 * Describes one video entry of a plan: ids for the video and lesson plus a ccVideoId string, its
 * name, duration text, an int type, two String flags canSee and hasSee, and a list of available
 * definitions. It has no logic; PlanData holds a list of these.
 */
package com.alnoria.toefl.viewmodel;

import com.alnoria.toefl.module.video.model.VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean;

import java.util.List;

public class VideosVO {
    /**
     * canSee and hasSee are Strings, not booleans, so comparing them needs equals on the exact
     * text used by whoever sets them.
     */
    private String canSee;
    private int videoId;
    private String name;
    private int lessionId;
    private String hasSee;
    private String duration;
    private int id;
    private String ccVideoId;
    private int type;
    /**
     * Elements use the Definition type imported from the video list response model, not the nested
     * VideosVO.Definition below, so the two are not interchangeable in this list.
     */
    private List<LessionsDetailForAppBean.Definition> definition;

    public String getCanSee() {
        return canSee;
    }

    public void setCanSee(String canSee) {
        this.canSee = canSee;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLessionId() {
        return lessionId;
    }

    public void setLessionId(int lessionId) {
        this.lessionId = lessionId;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LessionsDetailForAppBean.Definition> getDefinition() {
        return definition;
    }

    public void setDefinition(List<LessionsDetailForAppBean.Definition> definition) {
        this.definition = definition;
    }

    /**
     * Standalone pair of an int definitionlevel and a long filesize.
     */
    public static class Definition {
        private int definitionlevel;
        /**
         * filesize is a long so sizes past the int range fit.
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
    }
}
