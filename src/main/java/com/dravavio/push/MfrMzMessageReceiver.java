/*
 * Inherits all behavior from MeizuPushReceiver and adds no code of its own.
 */
package com.dravavio.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
