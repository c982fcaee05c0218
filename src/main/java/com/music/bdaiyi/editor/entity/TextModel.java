/*
 * Models a parsed response with a request ID and an optional error code and message, built from
 * JSON by getGsonModel. Gson matches JSON keys to the capitalised field names such as Response,
 * Error, Code and Message, so renaming a field breaks the mapping.
 */
package com.music.bdaiyi.editor.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TextModel {

    private ResponseModel Response;

    /**
     * Returns null for an empty string and also when parsing throws, after printing the stack
     * trace, so null can mean either case.
     */
    public static TextModel getGsonModel(String data) {
        if (data.isEmpty()) {
            return null;
        }
        TextModel textModel = null;
        try {
            // The anonymous TypeToken subclass supplies the full target type to Gson.
            textModel = new Gson().fromJson(data, new TypeToken<TextModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return textModel;
    }

    public ResponseModel getResponse() {
        return Response;
    }

    public void setResponse(ResponseModel response) {
        Response = response;
    }

    public static class ResponseModel {
        private ErrorModel Error;
        private String RequestId;

        public ErrorModel getError() {
            return Error;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setError(ErrorModel error) {
            Error = error;
        }

        public void setRequestId(String requestId) {
            RequestId = requestId;
        }

        public static class ErrorModel {
            private String Code;
            private String Message;

            public String getCode() {
                return Code;
            }

            public String getMessage() {
                return Message;
            }

            public void setCode(String code) {
                Code = code;
            }

            public void setMessage(String message) {
                Message = message;
            }
        }
    }
}
