package jp.co.melvabex.glay.model.reminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a failed password reminder: the server's error code and message and, for input
 * errors, the messages of each rejected field.
 */
public class ApiResponseReminderError {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("errors")
    private Errors errors;

    public int getCode() {
        return code;
    }

    public Errors getErrors() {
        return errors;
    }

    public static class Errors {
        @Expose
        @SerializedName("code")
        private Integer code;
        @Expose
        @SerializedName("message")
        private String message;
        /** Null when the request was refused for another reason than its input. */
        @Expose
        @SerializedName("validations")
        private List<Validation> validations;

        public Integer getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<Validation> getValidations() {
            return validations;
        }
    }

    /** One rejected field and its messages. */
    public static class Validation {
        @Expose
        @SerializedName("field")
        private String field;
        @Expose
        @SerializedName("errors")
        private List<Message> errors;

        public String getField() {
            return field;
        }

        public List<Message> getErrors() {
            return errors;
        }
    }

    public static class Message {
        @Expose
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
