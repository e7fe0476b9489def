package com.galvitor.drill.jdbc.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Properties;

/**
 * Holds the product's name and version and checks its licence file. The file is a properties
 * file naming the Product and its Expiration date (yyyy-MM-dd); it is looked for beside the jar or
 * class folder that holds the given class, then in the user's home folder.
 */
public class ProductInfoHandler
{
	private final String m_licenseFileName;
	private final String m_productName;
	private final String m_version;
	private final Class<?> m_class;

	public ProductInfoHandler(String in_licenseFileName, String in_productName, String in_version,
		Class<?> in_class)
	{
		m_licenseFileName = in_licenseFileName;
		m_productName = in_productName;
		m_version = in_version;
		m_class = in_class;
	}

	public String getVersion()
	{
		return m_version;
	}

	/**
	 * Refuses when the licence file is missing, names another product or has expired.
	 */
	public void validateLicense() throws Exception
	{
		File location = new File(m_class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File file = new File(location.isFile() ? location.getParentFile() : location, m_licenseFileName);
		if (!file.isFile())
		{
			file = new File(System.getProperty("user.home"), m_licenseFileName);
		}
		if (!file.isFile())
		{
			throw new Exception("No licence file " + m_licenseFileName + " found beside the driver or in "
				+ System.getProperty("user.home") + ".");
		}
		Properties license = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			license.load(in);
		}
		if (!m_productName.equals(license.getProperty("Product")))
		{
			throw new Exception("The licence file " + file + " is not for " + m_productName + ".");
		}
		String expiration = license.getProperty("Expiration", "");
		if (expiration.isEmpty() || LocalDate.now().isAfter(LocalDate.parse(expiration)))
		{
			throw new Exception("The licence in " + file + " has expired.");
		}
	}
}
