/*
 * Configures a download module handler whose question files go into the folder created for
 * Constant.ZHXZPG, identified by module id 65.
 */
package com.alnoria.toefl.module.handler;

import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.module.DownloadModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.global.Constant;

public class DownloadPigaiXzHandler extends DownloadModuleHandler
{
    public DownloadPigaiXzHandler(ContextReference contextReference)
    {
        // The context reference is handed to the base handler, which getDownloadFolderPath and the
        // other overrides plug into.
        super(contextReference);
    }

    @Override
    public String getDownloadFolderPath(String downloadUrl)
    {
        // The download URL is not used, so every question of this module resolves to this one
        // folder.
        return FileOperate.createAudioFolder(Constant.ZHXZPG);
    }

    @Override
    public String getFreeExerciseUnlockQuestionMessage()
    {
        return "";
    }

    @Override
    public int getModuleId()
    {
        return 65;
    }

    @Override
    public String getModuleName()
    {
        return "";
    }

    @Override
    public void startSaveScoreExerciseOrReportActivity(int userPlanId, int dateSequence, GenericQuestionInfo questionInfo)
    {

    }

}
