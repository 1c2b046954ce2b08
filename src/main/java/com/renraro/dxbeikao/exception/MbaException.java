/*
 * Checked exception that can carry an integer status code beside the usual message and cause.
 * Constructors without a statusCode argument leave it at -1, and setStatusCode can change it after
 * creation.
 */
package com.renraro.dxbeikao.exception;

public class MbaException extends Exception{
	private static final long serialVersionUID = 475022994858770424L;

	/**
	 * -1 marks that no status code was supplied.
	 */
	private int statusCode=-1;
	
	public MbaException(){super();}	

	public MbaException(int statusCode){super();this.statusCode=statusCode;}
	
	/**
	 * An Exception argument picks this overload over the Throwable one, because it is the more
	 * specific type.
	 */
	public MbaException(Exception cause){super(cause);}

	public MbaException(String msg){super(msg);}
	
	public MbaException(String msg,int statusCode){super(msg);this.statusCode=statusCode;}
	
	public MbaException(String msg,Exception cause){super(msg,cause);}
	
	public MbaException(String msg,Exception cause,int statusCode){super(msg,cause);this.statusCode=statusCode;}

	/**
	 * @param msg
	 * @param t
	 */
	public MbaException(String msg, Throwable t) {
		super(msg, t);
	}

	/**
	 * @param t
	 */
	public MbaException(Throwable t) {
		super(t);
	}
	
	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(int statusCode){
		this.statusCode=statusCode;
	}
	
	/**
	 * @return the statusCode
	 */
	public int getStatusCode(){
		return statusCode;
	}
}
