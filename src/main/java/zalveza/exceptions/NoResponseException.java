package zalveza.exceptions;

/**
 * Custom Exception thrown if there is no response from the zalveza
 */
public class NoResponseException extends RuntimeException {
    /**
     * Unchecked, so serial-communication methods can throw it without declaring it; the message is
     * optional.
     */
    public NoResponseException(String message){
        super(message);
    }
    /**
     * Leaves the message null; a caller wanting user-facing text should look it up from the active
     * Language.
     */
    public NoResponseException(){
    }
}
