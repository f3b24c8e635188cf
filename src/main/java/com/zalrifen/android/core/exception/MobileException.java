/*
 * Carries an error code and a message for it; when no message is given, or the given one is empty,
 * the message is looked up from the code through ReponseMessage, so getErrorMessage returns that
 * lookup result.
 */
package com.zalrifen.android.core.exception;

import com.zalrifen.android.core.util.ReponseMessage;
import com.zalrifen.android.core.util.StringUtils;

/**
 * <b>MobileException</b> instance of get error code and error message
 * 1.Use getErrorCode()for se error code
 * 2.Use getErrorMessage() for se error message
 *
 *  */
public class MobileException extends Exception
{

    private String errorMessage;
    private String errorCode;

    public MobileException(String errorCode)
    {
        this.errorCode = errorCode;
        this.errorMessage = ReponseMessage.getReponseMessage(errorCode);
    }

    public MobileException(String errorCode, String errorMessage)
    {
        this.errorCode = errorCode;
        if (StringUtils.isEmpty(errorMessage))
        {
            this.errorMessage = ReponseMessage.getReponseMessage(errorCode);
        }
        else
        {
            this.errorMessage = errorMessage;
        }

    }

    public MobileException(String errorCode, Exception ex)
    {
        this.errorCode = errorCode;
        this.errorMessage = ReponseMessage.getReponseMessage(errorCode);
        // The cause is printed here but not kept, so getCause on this exception returns null.
        ex.printStackTrace();
    }


    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

}
