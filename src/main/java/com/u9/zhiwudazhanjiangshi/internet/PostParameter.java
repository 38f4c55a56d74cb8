/*
 * Holds one query name and value; the int form stores the number's decimal text for HttpClient to
 * encode.
 */
package com.u9.zhiwudazhanjiangshi.internet;

/**
 * One name and value of a request's query.
 */
public class PostParameter {

	String name;
	String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public PostParameter(String name, int value) {
		this(name, String.valueOf(value));
	}
}
