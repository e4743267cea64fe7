/*
 * Struts-style action whose public methods each handle one request for a demo project-approval
 * workflow and return "success". Most of them read a projectId parameter, load the Project through
 * moduleDao, and find its bound ProcessInstance with context.loadProcessInstanceByBiz. The "to…"
 * methods only put data into request attributes for display. The other methods move the process
 * forward, either by signalling a token or by ending a task instance. saveProject creates the
 * binding and the "projectId" process variable that the later steps and
 * ProjectAuditProcessStartActionHandler depend on.
 */
package com.ixsarix.support.workflow.module.action;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.task.Task;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.module.domain.Audit;
import com.ixsarix.support.workflow.module.domain.BizProcessDefinition;
import com.ixsarix.support.workflow.module.domain.Project;
import com.pominfo.framework.struts.PomInfoAction;
import com.ixsarix.common.validate.StringValidate;
import com.workflow.pbpm.base.PageList;

import java.util.List;

public class DemoAction extends PomInfoAction {
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Taken from the current workflow context when the action is constructed. moduleDao is
     * declared after it because field initializers run in textual order, and moving it above would
     * make it read a null context.
     */
    private WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
    private ModuleDao moduleDao = context.getPersistenceFactory().getModuleDao();
    /**
     * Set only by submitAudit, to the follow-up address that includes the audit object id.
     */
    private String url;

    private List taskList;

    private List taskInstanceList;

    private Task task;

    /**
     * Bound from the request. processTask uses only its id and reloads the real instance from the
     * context.
     */
    private TaskInstance ti;

    private String page;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public List getTaskInstanceList() {
        return taskInstanceList;
    }

    public void setTaskInstanceList(List taskInstanceList) {
        this.taskInstanceList = taskInstanceList;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public TaskInstance getTi() {
        return ti;
    }

    public void setTi(TaskInstance ti) {
        this.ti = ti;
    }

    public List getTaskList() {
        return taskList;
    }

    public void setTaskList(List taskList) {
        this.taskList = taskList;
    }

    /**
     * 获得用户待办任务列表
     */
    public String taskList() {
        taskList = context.getCurrentTaskList(reh.getUserInfo().getUserName());
        return "success";
    }

    /**
     * 查看历程任务
     */
    public String viewTask() {
        // The piId parameter must be numeric. If it is missing or not a number, Long.valueOf
        // throws NumberFormatException before any lookup happens.
        taskList = context
                .getHistoryTasksByProcessInstance(Long.valueOf(getReh().get(
                        "piId")));
        return "success";
    }

    public String processTask() {
        // The task instance is reloaded by id, and end() is called without a transition name.
        TaskInstance taskInstance = context.getTaskInstance(ti.getId());
        taskInstance.end();
        return "success";
    }

    public String projectList() {
        String user = reh.getUserVO().getUserName();
        getReq().setAttribute("user", user);
        getReq().setAttribute("projects", moduleDao.getProjectList());
        return "success";
    }

    public String toCreateProject() {
        // The DAO fills the empty PageList in place, using a blank BizProcessDefinition as the
        // search criteria. The results are then read back through getList.
        PageList pageList = new PageList();
        moduleDao.findBizProcessDefinitionList(pageList,
                new BizProcessDefinition());
        getReq().setAttribute("bizProcessDefinitions", pageList.getList());
        return "success";
    }

    public String saveProject() {
        // The steps run in a fixed order: create the instance from pdId, persist the project, bind
        // it, store the variable, then signal. project.getId() is used after createProject, so it
        // relies on that call assigning the id. Without an id, toString would throw.
        ProcessInstance pi = context.createProcessInstance(getReq()
                .getParameter("pdId"));
        Project project = new Project();
        project.setProjectName(getReq().getParameter("projectName"));
        project.setProjectNo(getReq().getParameter("projectNo"));
        moduleDao.createProject(project);
        context.bindBizWithProcessInstance(project, pi);
        // The id is stored as a String. That is why ProjectAuditProcessStartActionHandler casts
        // the variable to String.
        pi.setVariable("projectId", project.getId().toString());
        // Signalling the root token moves the new instance off its start node.
        pi.getRootToken().signal();
        return "success";
    }

    public String toSubmitAudit() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        return "success";
    }

    public String toAudit1() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        return "success";
    }

    public String pass1() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        // Both review steps (pass1/noPass1 and pass2/noPass2) look at the root token's child "1",
        // while the finance step in pass3 looks at child "2". The node-name check turns a repeated
        // or late request into a no-op instead of ending whatever task that token has moved on to.
        Token token = pi.getRootToken().getChild("1");
        if ("副经理审核项目".equals(token.getNode().getName())) {
            // Only the first task instance on the token is ended. If the list is empty, get(0)
            // throws IndexOutOfBoundsException.
            TaskInstance ti = (TaskInstance) context.getTaskInstanceByToken(
                    token).get(0);
            // The transition name "pass1" picks the outgoing path, and noPass1 uses "nopass1" from
            // the same node.
            ti.end("pass1");
        }
        return "success";
    }

    public String noPass1() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        Token token = pi.getRootToken().getChild("1");
        if ("副经理审核项目".equals(token.getNode().getName())) {
            TaskInstance ti = (TaskInstance) context.getTaskInstanceByToken(
                    token).get(0);
            ti.end("nopass1");
        }
        return "success";
    }

    public String toAudit2() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        return "success";
    }

    public String pass2() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        Token token = pi.getRootToken().getChild("1");
        // Same pattern as pass1, but it requires the token to be on the second review node and
        // leaves by "pass2".
        if ("经理审核项目".equals(token.getNode().getName())) {
            TaskInstance ti = (TaskInstance) context.getTaskInstanceByToken(
                    token).get(0);
            ti.end("pass2");
        }
        return "success";
    }

    public String noPass2() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        Token token = pi.getRootToken().getChild("1");
        if ("经理审核项目".equals(token.getNode().getName())) {
            TaskInstance ti = (TaskInstance) context.getTaskInstanceByToken(
                    token).get(0);
            ti.end("nopass2");
        }
        return "success";
    }

    public String toAudit3() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        getReq().setAttribute("currentUser", reh.getUserInfo().getUserName());
        return "success";
    }

    public String pass3() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        Token token = pi.getRootToken().getChild("2");
        if ("财务审核项目".equals(token.getNode().getName())) {
            TaskInstance ti = (TaskInstance) context.getTaskInstanceByToken(
                    token).get(0);
            // end() is called without a name, so the task instance leaves through its default
            // transition.
            ti.end();
        }
        return "success";
    }

    public String toRelease() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        return "success";
    }

    public String release() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        // Unlike the review steps, release checks and ends the task on the root token itself, not
        // on a child token.
        if ("发布公告".equals(pi.getRootToken().getNode().getName())) {
            TaskInstance ti = (TaskInstance) context.getTaskInstanceByToken(
                    pi.getRootToken()).get(0);
            ti.end();
        }
        return "success";
    }

    public String auditProject() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        getReq().setAttribute("currentUser", reh.getUserInfo().getUserName());
        return "success";
    }

    public String submitAudit() {
        // The Audit built from auditType and auditObjectId serves as the lookup key, and findAudit
        // returns the stored record. For example, auditType 1 and auditObjectId 42 give that audit
        // the submitted status, and url becomes "auditProject.do?projectId=42".
        Audit audit = moduleDao.findAudit(new Audit(Integer.valueOf(getReq()
                .getParameter("auditType")), Long.valueOf(getReq().getParameter(
                "auditObjectId"))));
        audit.setAuditStatus(Audit.AUDIT_STATUS_SUBMITTED);
        moduleDao.updateAuditStatus(audit);
        url = "auditProject.do?projectId=" + audit.getAuditObjectId();
        return "success";
    }

    public String toAlterSubProcess() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        PageList pageList = new PageList();
        moduleDao.findBizProcessDefinitionList(pageList,
                new BizProcessDefinition());
        getReq().setAttribute("bizProcessDefinitions", pageList.getList());
        return "success";
    }

    public String alterSubProcess() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        // This only records the chosen definition id as the "subpd" variable. Nothing is signalled
        // here, so it takes effect only where the process reads that variable.
        pi.setVariable("subpd", getReq().getParameter("pdId"));
        return "success";
    }

    public String toEditProject() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        getReq().setAttribute("project", project);
        return "success";
    }

    public String editProject() {
        Project project = (Project) moduleDao.loadObject(Project.class, Long
                .valueOf(getReq().getParameter("projectId")));
        // The instance is looked up before the project fields change, while the project is still
        // in its saved state.
        ProcessInstance pi = context.loadProcessInstanceByBiz(project);
        project.setProjectNo(getReq().getParameter("projectNo"));
        project.setProjectName(getReq().getParameter("projectName"));
        context.getPersistenceFactory().getBaseDao().saveOrUpdate(project);
        // The node name is captured before any task ends, because ending a task can move the root
        // token.
        String currentNodeName = pi.getRootToken().getNode().getName();
        List tasks = context.getCurrentTasksByUserAndProcessInstance(reh
                .getUserInfo().getUserName(), pi.getId());
        // The loop ends at most one task: the first task of this user in this instance whose node
        // matches the root token's current node. If none match, the project is saved but the
        // process stays where it is.
        for (Object obj : tasks) {
            TaskInstance ti = (TaskInstance) obj;
            if (ti.getTask().getNode().getName().equals(currentNodeName)) {
                ti.end();
                break;
            }
        }
        return "success";
    }

    public String test() {
        return "success";
    }

    public String viewProcess() {
        String flowId = getReq().getParameter("flowId");
        // An explicit flowId wins. Otherwise the process instance id is derived from projectId.
        if (StringValidate.isEmpty(flowId)) {
            // A Project carrying only the id is passed as the lookup key, rather than loading the
            // full project from the database.
            Project project = new Project();
            project.setId(Long.valueOf(getReq().getParameter("projectId")));
            ProcessInstance pi = context.loadProcessInstanceByBiz(project);
            flowId = pi.getId().toString();
        }
        getReq().setAttribute("flowId", flowId);
        getReq().setAttribute("currentUser", reh.getUserInfo().getUserName());
        return "success";
    }

    public String processTaskList() {
        // The Token is loaded by the tokenId parameter through the base DAO, and its task
        // instances are exposed as taskList.
        Token token = (Token) context.getPersistenceFactory().getBaseDao()
                .loadObject(Token.class, Long.valueOf(getReq().getParameter(
                        "tokenId")));
        taskList = context.getTaskInstanceByToken(token);
        return "success";
    }
}
