package com.galvitor.drill.support;

import java.util.Locale;
import java.util.function.Supplier;

/**
 * Logger handed to every driver object. The trace message is built only when tracing is on.
 */
public interface ILogger
{
	public Locale getLocale();

	public void setLocale(Locale in_locale);

	public void logTrace(Supplier<String> in_message);
}
