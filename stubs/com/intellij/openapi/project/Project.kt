// Stand-in for the host (the IDE platform): an open project; the per-project managers key on it.
package com.intellij.openapi.project

class Project
