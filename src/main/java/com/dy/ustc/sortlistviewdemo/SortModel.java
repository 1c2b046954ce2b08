/*
 * Holds one word row. fromCursor copies the title, the paraphrase and five more columns from the
 * cursor's current row, so the cursor must contain all seven columns. It then derives the group
 * letter from the first character of the title's pinyin, uppercased; anything outside A-Z becomes
 * "#", which the comparator and adapter treat as the last group.
 */
package com.dy.ustc.sortlistviewdemo;

import android.database.Cursor;

/**
 * 列表里的一个单词：name 为单词，phrase 为释义，sortLetters 为分组字母（A-Z 或 #）
 */
public class SortModel {
	private String name;
	private String phrase;
	private String phonetic;
	private String phonetic_audio;
	private String example;
	private String explaination;
	private String example_audio;
	private String sortLetters;

	public SortModel() {
	}

	public SortModel(String name, String phrase) {
		this.name = name;
		this.phrase = phrase;
	}

	/** 由单词表（words / new_words / translate / selftest）的一行生成 */
	public static SortModel fromCursor(Cursor cursor) {
		SortModel model = new SortModel(cursor.getString(cursor.getColumnIndex("title")),
				cursor.getString(cursor.getColumnIndex("paraphrase")));
		model.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
		model.setPhonetic_audio(cursor.getString(cursor.getColumnIndex("phonetic_audio")));
		model.setExample(cursor.getString(cursor.getColumnIndex("example")));
		model.setExplaination(cursor.getString(cursor.getColumnIndex("explaination")));
		model.setExample_audio(cursor.getString(cursor.getColumnIndex("example_audio")));
		// Appending "#" keeps substring(0, 1) valid for an empty title, which then falls into "#".
		// Examples: "apple" gives "A"; a title starting with a Chinese character gives the first
		// letter of its pinyin; "3D" gives "3" and so "#"; a null title becomes "null#" and gives
		// "N".
		String letter = CharacterParser.getInstance().getSelling(model.getName() + "#")
				.substring(0, 1).toUpperCase();
		model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
		return model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getPhonetic_audio() {
		return phonetic_audio;
	}

	public void setPhonetic_audio(String phonetic_audio) {
		this.phonetic_audio = phonetic_audio;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}

	public String getExplaination() {
		return explaination;
	}

	public void setExplaination(String explaination) {
		this.explaination = explaination;
	}

	public String getExample_audio() {
		return example_audio;
	}

	public void setExample_audio(String example_audio) {
		this.example_audio = example_audio;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
