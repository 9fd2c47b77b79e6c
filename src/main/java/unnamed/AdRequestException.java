package unnamed;

/**
 * Unchecked failure of a native ad request.
 */
public class AdRequestException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public AdRequestException(String message) {
        super(message);
    }
}
