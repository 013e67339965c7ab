// Stand-in for the reader SDK's logging configuration, which can't be had here: one instance that
// says whether logging is enabled.
package nl.innovalor.logging.android;

import lombok.Getter;
import lombok.Setter;

public final class LoggerConfiguration {
    private static final LoggerConfiguration instance = new LoggerConfiguration();

    @Getter
    @Setter
    private boolean enabled = true;

    private LoggerConfiguration() {
    }

    public static LoggerConfiguration getInstance() {
        return instance;
    }
}
