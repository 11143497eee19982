/*
 * isNewFont always returns true, so every caller takes the font branch.
 */
package com.libs.view.optional.controller;

/**
 * 行情数字是否用 DIN 数字字体（assets/fonts/DIN-Medium.otf）
 */
public class FontController {
	public static boolean isNewFont() {
		return true;
	}
}
