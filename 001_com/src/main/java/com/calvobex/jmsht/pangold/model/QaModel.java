/*
 * Holds one record of question, answer, image, enterprise and related ID fields, all Strings, and
 * decodes a JSON array of such records through Gson in getList. Gson fills the fields by exact
 * name, so the key for the Type field must be spelled Type with a capital T.
 */
package com.calvobex.jmsht.pangold.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class QaModel {

	private String QID;//问题id
	private String ImgId;//图片id
	private String QQuestion;//问题内容
	private String Type;//问题类型
	private String Answer;//回答内容
	private String EnterpriseID;
	private String TID;//话题id
	
	public String getQID() {
		return QID;
	}
	public void setQID(String qID) {
		QID = qID;
	}
	public String getImgId() {
		return ImgId;
	}
	public void setImgId(String imgId) {
		ImgId = imgId;
	}
	public String getQQuestion() {
		return QQuestion;
	}
	public void setQQuestion(String qQuestion) {
		QQuestion = qQuestion;
	}
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getEnterpriseID() {
		return EnterpriseID;
	}
	public void setEnterpriseID(String enterpriseID) {
		EnterpriseID = enterpriseID;
	}
	
	public String getTID() {
		return TID;
	}
	public void setTID(String tID) {
		TID = tID;
	}
	public static List<QaModel> getList(String str) {		
		Gson gson = new Gson();		
		// Java keeps field names and type names apart, so in this declaration Type still means the
		// imported java.lang.reflect.Type, not the String field of the same name.
		Type type = new TypeToken<List<QaModel>>(){}.getType();		
		List<QaModel> list = gson.fromJson(str, type);		
		return list;		
		}
}
