package com.quaviro.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game engine's native side, which cannot be had here: the callbacks through which
 * the app hands the game its answers. Each keeps the text it was handed, under its own name, so a
 * run can show what the game received.
 */
public class YytGameJni {
	public static final Map<String, String> mReceived = new HashMap<String, String>();

	public static void getGameShowJni(String data) {
		mReceived.put("getGameShowJni", data);
	}

	public static void getGameGoldAddJni(String data) {
		mReceived.put("getGameGoldAddJni", data);
	}

	public static void getGameToolAddJni(String data) {
		mReceived.put("getGameToolAddJni", data);
	}

	public static void getGameHeartAddJni(String data) {
		mReceived.put("getGameHeartAddJni", data);
	}

	public static void getGameTopListJni(String data) {
		mReceived.put("getGameTopListJni", data);
	}

	public static void getGameStartJni(String data) {
		mReceived.put("getGameStartJni", data);
	}

	public static void getGameToolListJni(String data) {
		mReceived.put("getGameToolListJni", data);
	}

	public static void getGameScorePostJni(String data) {
		mReceived.put("getGameScorePostJni", data);
	}

	public static void getGameMsgListJni(String data) {
		mReceived.put("getGameMsgListJni", data);
	}

	public static void getGameHeartPresentJni(String data) {
		mReceived.put("getGameHeartPresentJni", data);
	}

	public static void getGameSetJni(String data) {
		mReceived.put("getGameSetJni", data);
	}

	public static void getGamePathJni(String path) {
		mReceived.put("getGamePathJni", path);
	}
}
