/*
 * Checked game exception that keeps the method name and message in public fields; super() leaves
 * getMessage() null.
 */
package com.bratevia.game.exception;

/**
 * 游戏异常(包括业务层与显示层之间）
 */
public class GameException extends Exception {

	private static final long serialVersionUID = 8247972121470594664L;

	public String message;//异常信息
	public String function;//异常方法
	
	public GameException(String function,String message) {
		super();
		this.message = message;
		this.function = function;
	}
	
}
