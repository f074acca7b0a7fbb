package com.unity3d.player;

/**
 * facebook模块工具类
 */
public class FaceBookUniRest {
}
