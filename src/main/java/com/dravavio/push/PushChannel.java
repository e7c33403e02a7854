/*
 * Names the six vendor push channels, one per Um*PushBehavior class.
 */
package com.dravavio.push;

public enum PushChannel {
    Honor, Oppo, Vivo, Xiaomi, Huawei, Meizu
}
