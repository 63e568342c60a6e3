/*
 * Turns a string into a Base64 string and back using textbook RSA modular exponentiation with
 * fixed exponents E and D and modulus N. The string's bytes are read as one big integer and cut
 * into blocks smaller than N, each raised to a power mod N and packed back together.
 */
package com.zenvonia.cheesetower.other;

import com.doodlemobile.gamecenter.utils.Base64;

import java.math.BigInteger;

public class RSA {
    // RSA 常数
    private static final BigInteger E = new BigInteger("139");
    private static final BigInteger N = new BigInteger("4030117739");
    private static final BigInteger D = new BigInteger("550857763");

    public static String encrypt(String s) {
        // 读入数字（为了加密而编码）
        BigInteger m = new BigInteger(s.getBytes());
        // 加密
        BigInteger c = BigInteger.ZERO;
        int i = 0;
        // 2^(N.bitLength() - 1) - 1
        BigInteger bitmask = new BigInteger("2").pow(N.bitLength()-1).subtract(BigInteger.ONE);
        // Plaintext blocks take N.bitLength()-1 bits so each stays below N, while cipher blocks
        // get N.bitLength() bits because a result mod N may need the full width; the top block is
        // handled after the loop.
        while(m.compareTo(bitmask)==1){
            c = m.and(bitmask).modPow(E, N).shiftLeft(N.bitLength()*i).or(c);
            m = m.shiftRight(N.bitLength()-1);
            i++;
        }
        c = m.modPow(E, N).shiftLeft(N.bitLength()*i).or(c);
        // 编码为 Base64 字符串
        return new String(Base64.encode(c.toByteArray()));
    }

    public static String decrypt(String s2) {
        // 解码为数字字符串
        BigInteger c = new BigInteger(Base64.decode(s2.getBytes()));

        // 解密
        BigInteger m = BigInteger.ZERO;
        int i = 0;
        // 2^N.bitLength() - 1
        BigInteger bitmask = new BigInteger("2").pow(N.bitLength()).subtract(BigInteger.ONE);
        while(c.compareTo(bitmask)==1){
            m =  c.and(bitmask).modPow(D, N).shiftLeft((N.bitLength()-1)*i).or(m);
            c =  c.shiftRight(N.bitLength());
            i++;
        }
        m = c.modPow(D, N).shiftLeft((N.bitLength()-1)*i).or(m);
        String s = new String(m.toByteArray());

        // 输出解密的数字字符串
        System.out.println(m);
        return s;
    }
}
