/*
 * Little-endian helpers for building and reading packets; every reader starts at a fixed offset
 * and throws if the array is too short.
 */
package com.calsalix.trendfinance.tcpconn.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 类说明：字节转换，包内所有整数均为小端
 */
public class DataByteUtil {

    /**把src拷入dst（多余截掉，不足补0），返回dst*/
    public static byte[] byteArrayAssign(byte[] src, byte[] dst) {
        // dst bytes past the copied part keep their previous values, which are zero for a fresh
        // array.
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
        return dst;
    }

    public static byte[] shortToByte(short s) {
        // Low byte first: 0x1101 gives {0x01, 0x11}.
        return new byte[] { (byte) s, (byte) (s >> 8) };
    }

    public static short byteToShort(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    public static int byteToInt(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**包头：0-3 "ZJHR"，4-7 其后的长度，8-9 类型，10 序号*/
    public static String getPackageHread(byte[] head) {
        // The bytes are decoded with the platform default charset.
        return new String(head, 0, 4);
    }

    public static int getPackageLength(byte[] head) {
        return ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
    }

    public static short getPackageM_nType(byte[] head) {
        return ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getShort(8);
    }
}
