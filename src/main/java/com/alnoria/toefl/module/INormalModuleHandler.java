package com.alnoria.toefl.module;

/**
 * 不需要下载文件的模块。Implemented by NormalModuleHandler.
 */
public interface INormalModuleHandler extends ModuleHandler {
}
