/*
 * Holds one word entry as eight strings: id, phonetic, title, phonetic_audio, paraphrase, example,
 * explaination and example_audio. Values arrive through the constructor and can be replaced
 * through the matching getters and setters, which do no checking or conversion.
 */
package com.renraro.dxbeikao.bean;

public class WordsInfo {
	private String id;
	private String phonetic;
	private String title;//单词
	private String phonetic_audio;//音标音频
	private String paraphrase;//释义
	private String example;//例句
	private String explaination;
	private String example_audio;//例句音频
	

	/**
	 * Every parameter is a String, so passing two arguments in the wrong order still compiles and
	 * silently stores them in the wrong fields. The order is id, phonetic, title, phonetic_audio,
	 * paraphrase, example, explaination, example_audio.
	 */
	public WordsInfo(String id, String phonetic, String title,
			String phonetic_audio, String paraphrase, String example,
			String explaination, String example_audio) {
		super();
		this.id = id;
		this.phonetic = phonetic;
		this.title = title;
		this.phonetic_audio = phonetic_audio;
		this.paraphrase = paraphrase;
		this.example = example;
		this.explaination = explaination;
		this.example_audio = example_audio;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhonetic() {
		return phonetic;
	}
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPhonetic_audio() {
		return phonetic_audio;
	}
	public void setPhonetic_audio(String phonetic_audio) {
		this.phonetic_audio = phonetic_audio;
	}
	public String getParaphrase() {
		return paraphrase;
	}
	public void setParaphrase(String paraphrase) {
		this.paraphrase = paraphrase;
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
}
