/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

public class DefinitionXmlBuilder
{
}
