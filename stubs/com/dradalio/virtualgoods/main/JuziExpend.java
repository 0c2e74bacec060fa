package com.dradalio.virtualgoods.main;

/**
 * Stand-in for the ad SDK's coin billing (a billing service, not rebuilt here). It answers
 * unpaid ("lose"); only a test's own call to answerNext can make the next answer "succ".
 */
public class JuziExpend {
	private static String next;

	/** For tests only: the answer that the next toChangeMoney call gives. */
	public static void answerNext(String answer) {
		next = answer;
	}

	/** Spends coins; "succ" when paid, "lose" when not. */
	public static String toChangeMoney(int coins) {
		String answer = next == null ? "lose" : next;
		next = null;
		return answer;
	}
}
