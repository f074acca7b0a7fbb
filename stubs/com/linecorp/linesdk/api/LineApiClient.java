// Stand-in for the LINE SDK (sign-in services are not part of this project).
package com.linecorp.linesdk.api;

public interface LineApiClient {
}
