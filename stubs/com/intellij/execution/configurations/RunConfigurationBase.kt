// Stand-in for the host (the IDE platform): a run configuration of a project; T is its options' type.
package com.intellij.execution.configurations

import com.intellij.openapi.project.Project

open class RunConfigurationBase<T>(val project: Project)
