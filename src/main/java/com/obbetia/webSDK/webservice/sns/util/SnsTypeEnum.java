/*
 * Lists four social interaction kinds, each with a fixed integer code from 1 to 4 that typeValue
 * returns; main prints each constant with its ordinal, which is one less than its code.
 */
package com.obbetia.webSDK.webservice.sns.util;

public enum SnsTypeEnum {
	/** 评论 */
	comment(1),
	/** 收藏 */
	collect(2), 
	/** 分享 */
	share(3), 
	/** 点赞 */
	praise(4);
	
	private final int typeValue;

	private SnsTypeEnum (int typeValue) {
		this.typeValue = typeValue;
	}

	public static void main(String arg[]){

		for(SnsTypeEnum ste:SnsTypeEnum.values()){
		  System.out.println(ste+", "+ste.ordinal()+", "+ste.typeValue());
		}

	}

	public int typeValue(){
		return this.typeValue;
	}

	
	
}
