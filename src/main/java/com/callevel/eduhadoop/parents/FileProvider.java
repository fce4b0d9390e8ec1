package com.callevel.eduhadoop.parents;

/**
 * 安装包下载目录的FileProvider
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
