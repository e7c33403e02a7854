package com.dravavio.share.manager;

import androidx.core.content.FileProvider;

/**
 * <pre>
 *     desc   : 对FileProvider进行处理
 * </pre>
 */
public class ShareFileProvider extends FileProvider {
}
