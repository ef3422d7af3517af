/*
 * Holds four dialog texts that the constructor sets once and the getters only read. No setter
 * exists, so a Dialog built from the metadata keeps those texts even if the stored metadata
 * changes later.
 */
package content.only.skeleton.util;

/**
 * Texts of one dialog from the app metadata; Globals.getDialogData fills it.
 */
public class Dialog {
	private String title;
	private String message;
	private String positiveAnswer;
	private String negativeAnswer;

	public Dialog(String title, String message, String positiveAnswer, String negativeAnswer) {
		this.title = title;
		this.message = message;
		this.positiveAnswer = positiveAnswer;
		this.negativeAnswer = negativeAnswer;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getPositiveAnswer() {
		return positiveAnswer;
	}

	public String getNegativeAnswer() {
		return negativeAnswer;
	}
}
