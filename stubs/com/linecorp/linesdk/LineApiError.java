// Stand-in for the LINE SDK (sign-in services are not part of this project).
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
