package zalveza.exceptions;

/**
 * Custom Exception thrown if the selected file has an unsupported file type
 */
public class InvalidFileFormatException extends RuntimeException{
    public InvalidFileFormatException(String message){
        super(message);
    }
    /**
     * The no-argument form leaves the message null, so callers that show getMessage() must supply
     * their own text.
     */
    public InvalidFileFormatException(){
    }
}
