package com.syrovio.echo;

/**
 * Field type of the editors' unused list views; nothing assigns one.
 */
public class HorizontalListView
{
}
